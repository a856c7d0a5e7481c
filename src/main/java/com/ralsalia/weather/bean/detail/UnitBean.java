package com.ralsalia.weather.bean.detail;

import java.io.Serializable;

/**
 * The display units handed to the detail screens: Celsius or Fahrenheit, km or miles, and the
 * clock format.
 */
public class UnitBean implements Serializable {
    private boolean unitC = true;
    private boolean unitKm = true;
    private boolean is24hourFormat = true;

    public boolean isUnitC() {
        return unitC;
    }

    public UnitBean setUnitC(boolean unitC) {
        this.unitC = unitC;
        return this;
    }

    public boolean isUnitKm() {
        return unitKm;
    }

    public UnitBean setUnitKm(boolean unitKm) {
        this.unitKm = unitKm;
        return this;
    }

    public UnitBean setIs24hourFormat(boolean is24hourFormat) {
        this.is24hourFormat = is24hourFormat;
        return this;
    }
}
