package app.mvp;

/**
 * MVP 模式下的 View
 *
 */
public interface MvpView {

    /**
     * 分发消息
     *
     * @param results 结果数据
     */
    void deliver(Object results);
}
