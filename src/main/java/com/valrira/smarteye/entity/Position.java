package com.valrira.smarteye.entity;

/**
 * Mutable int holder. state starts at 0.
 */
public class Position
{
    public int state;
}
