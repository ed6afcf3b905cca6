/*
 * Pairs a tag name with the rule tree that decides which hits receive it.
 */
package com.ut.mini.behavior.module;

import com.ut.mini.behavior.data.Data;

/**
 * A tag module: name is the ut_tag given to hits that match data.
 */
public class Module {
    public String name;
    public Data data;
}
