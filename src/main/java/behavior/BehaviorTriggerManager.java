/*
 * Holds one shared trigger configuration and decides whether a scene should be sampled. Both match
 * methods first need a config with sampling enabled, then need the scene's event type to be Begin
 * or Event, and only then evaluate the event's expression against context data or an argument map.
 * setConfig swaps the config under the lock, and the checks read it under that same lock; until a
 * config is set, every query fails or returns null.
 */
package behavior;

import androidx.annotation.Nullable;

import tracker.ContextData;

import com.ut.mini.behavior.data.DataType;
import com.ut.mini.behavior.expression.ExpressionEvaluator;
import com.ut.mini.behavior.trigger.Scene;
import com.ut.mini.behavior.trigger.TriggerConfig;

import java.util.List;
import java.util.Map;

import sampling.SamplingUtils;

/**
 * 基于 Android UT 移动端行为数据 SDK 的模式化采样能力
 *
 */
public class BehaviorTriggerManager {
    private TriggerConfig config;
    private final Object lock = new Object();

    /**
     * 判断 Begin 类型的场景能否在给定上下文数据下匹配
     *
     * @param scene        事件触发场景
     * @param contextData  上下文数据
     * @return 是否可以采样
     */
    public boolean isBeginSceneMatched(@Nullable Scene scene, final ContextData contextData) {
        // The lock covers only the config check; the scene and its expression come from the caller
        // and are read outside it.
        synchronized (lock) {
            if (config == null || !SamplingUtils.isEnabled(config.enableSample)) {
                return false;
            }
        }
        if (scene == null || scene.event == null || !DataType.Begin.getValue().equals(scene.event.type)) {
            return false;
        }
        return ExpressionEvaluator.getInstance().evaluate(scene.event.data, contextData);
    }

    public boolean isEventSceneMatched(@Nullable Scene scene, final Map<String, String> args) {
        synchronized (lock) {
            if (config == null || !SamplingUtils.isEnabled(config.enableSample)) {
                return false;
            }
        }
        if (scene == null || scene.event == null || !DataType.Event.getValue().equals(scene.event.type)) {
            return false;
        }
        return ExpressionEvaluator.getInstance().evaluateWithMap(scene.event.data, args);
    }

    public List<Scene> getSceneList() {
        synchronized (lock) {
            if (config == null || !SamplingUtils.isEnabled(config.enableSample)) {
                // A missing config or disabled sampling gives null here, not an empty list, so
                // callers must check for null.
                return null;
            }
            return config.sceneList;
        }
    }

    /**
     * 设置事件采样的参数
     *
     * @param config 参数
     */
    public void setConfig(@Nullable TriggerConfig config) {
        synchronized (lock) {
            this.config = config;
        }
    }

    /**
     * 获得全局唯一实例对象
     *
     * @return 对象
     */
    public static BehaviorTriggerManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * The holder class puts off creating the single instance until getInstance first touches it.
     */
    private static class InstanceHolder {

        private static BehaviorTriggerManager INSTANCE = new BehaviorTriggerManager();
    }

    private BehaviorTriggerManager() {
    }
}
