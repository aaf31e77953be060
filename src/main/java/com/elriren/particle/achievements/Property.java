package com.elriren.particle.achievements;

import java.util.ArrayList;

/**
 * Mutable progress record. values starts empty, and progress and score start at 0.
 */
public final class Property
{
    public String name;
    public int progress;
    public String description;
    public int    count;

    public ArrayList<String> values;

    public int score;

    public Property(String name, String description, int count)
    {
        super();
        this.values = new ArrayList<String>();
        this.name = name;
        this.progress = 0;
        this.description = description;
        this.count = count;
        this.score = 0;
    }

    @Override
    public String toString()
    {
        return "[Property " + this.name + "]";
    }
}
