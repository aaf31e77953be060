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

    /** The score a reset goes back to (Program B's properties). */
    public int initialValue;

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

    /**
     * Program B's property: score starts at initialValue, and description holds the activation
     * rule (">" or "<") that compares it with count.
     */
    public Property(String name, int initialValue, String activationRule, int activationValue)
    {
        this(name, activationRule, activationValue);
        this.initialValue = initialValue;
        this.score = initialValue;
    }

    public Property(String name, int initialValue, String activationRule, int activationValue, ArrayList<String> tags)
    {
        this(name, initialValue, activationRule, activationValue);
        this.values = tags;
    }

    /**
     * ">" is active while score is above count and "<" while it is below. The rule is compared
     * by reference, like every other reader of it.
     */
    public boolean isActive()
    {
        if (this.description == ">") return this.score > this.count;
        if (this.description == "<") return this.score < this.count;
        return false;
    }

    public void reset()
    {
        this.score = this.initialValue;
    }

    @Override
    public String toString()
    {
        return "[Property " + this.name + "]";
    }
}
