/*
 * Starts the sweep of the FlashCardView it holds; that field must be set before run is called.
 */
package com.ralsalia.ad.view;

class StartAnimationTask implements Runnable {
    FlashCardView flashCardView;

    @Override
    public void run() {
        flashCardView.animator.start();
    }
}
