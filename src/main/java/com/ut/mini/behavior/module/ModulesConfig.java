/*
 * The full set of tag modules, each pairing a name with its rule.
 */
package com.ut.mini.behavior.module;

import java.util.List;

public class ModulesConfig {
    public List<Module> moduleList;
}
