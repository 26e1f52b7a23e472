// Stand-in for the game host's ad record (com.vimedia.game.AdLiveData): it holds the ad spot it is
// made for and gives it back as text for the message to Unity.
package com.vimedia.game;

public class AdLiveData {
    private final String adSpot;

    public AdLiveData(String adSpot) {
        this.adSpot = adSpot;
    }

    @Override
    public String toString() {
        return "AdLiveData{adSpot=" + adSpot + "}";
    }
}
