/*
 * Combines the sampling percentage with the list of scenes that can trigger sampling.
 */
package com.ut.mini.behavior.trigger;

import java.util.List;

/**
 * Sampling config: enableSample is the share of devices sampled, in percent.
 */
public class TriggerConfig {
    public int enableSample;
    public List<Scene> sceneList;
}
