package com.ralmevia.userapp.Model;

/**
 * One paragraph of the DNA-kit "How it works" screen.
 */
public class HowitworksModel {
    private String content_text;

    public HowitworksModel(String content_text) {
        this.content_text = content_text;
    }

    public String getContent_text() {
        return content_text;
    }
}
