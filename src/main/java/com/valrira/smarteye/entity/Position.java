package com.valrira.smarteye.entity;

/**
 * Mutable int holder. index starts at 0.
 */
public class Position
{
    public int index;
}
