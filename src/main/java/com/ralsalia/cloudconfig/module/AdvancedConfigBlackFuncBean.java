/*
 * Carries the blacklist function switch as an unparsed string from the cloud config.
 */
package com.ralsalia.cloudconfig.module;

public class AdvancedConfigBlackFuncBean {

    private String function_switch;

    public String getFunction_switch() {
        return function_switch;
    }

    public void setFunction_switch(String function_switch) {
        this.function_switch = function_switch;
    }
}
