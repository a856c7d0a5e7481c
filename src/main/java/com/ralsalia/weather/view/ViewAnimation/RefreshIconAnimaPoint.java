/*
 * Mutable point holding two float coordinates, used as the animated value of the refresh-icon
 * animation; the constructor takes Y first, then X.
 */
package com.ralsalia.weather.view.ViewAnimation;

public class RefreshIconAnimaPoint {
    private float posY = 0.0f;
    private float posX = 0.0f;
    private int counter = 0;

    public RefreshIconAnimaPoint(float posY, float posX) {
        this.posY = posY;
        this.posX = posX;
    }

    public float getPosY() {
        return posX;
    }

    public void setPosY(float posY) {
        this.posX = posY;
    }


    public float getPosX() {
        return posY;
    }

    public void setPosX(float posX) {
        this.posY = posX;
    }
}
