/*
 * TextButton with an empty label that carries the country string that a flag button stands for.
 */
package com.elriren.particle.options;

import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

public class CountryButton extends TextButton {

    public String countryString = "";

    public CountryButton(String countryString, TextButtonStyle style){
        super("",style);
        this.countryString = countryString;
    }

}
