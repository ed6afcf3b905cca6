package app.mvp;

/**
 * MVP 模式下的 Presenter
 *
 */
public interface MvpPresenter<V extends MvpView> {

    /**
     * 初始化 P 层
     */
    void init();

    /**
     * 当 View 层被创建的时候，绑定 View 对象
     *
     * @param view View 层实例
     */
    void attachView(V view);

    /**
     * 当 View 层销毁的时候，分离 View 对象
     */
    void detachView();
}
