package app.melrivan;

import app.mvp.MvpView;
import com.bririlin.clouddrive.watch.melrivan.production.model.SubmitResult;

/**
 * AI效果制作接口
 * 定义提交制作任务所需的视图操作接口
 */
public interface MelriVanProductionView extends MvpView {
    
    /**
     * 提交成功
     * 
     * @param result 提交结果
     */
    void onSubmitted(SubmitResult result);
    
    /**
     * 错误
     * 
     * @param code 错误码
     * @param message 错误信息
     */
    void onError(int code, String message);
    
    /**
     * 进度更新
     * 
     * @param progress 进度百分比
     * @param message 进度消息
     */
    void onProgress(int progress, String message);
}
