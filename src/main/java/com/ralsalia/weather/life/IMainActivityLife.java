package com.ralsalia.weather.life;

/**
 * Marker interface with no members; MainActivityPresenter is its only implementer shown.
 */
public interface IMainActivityLife {
}
