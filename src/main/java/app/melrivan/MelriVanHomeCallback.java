package app.melrivan;

import app.mvp.MvpPresenter;
import com.bririlin.clouddrive.watch.melrivan.home.model.Material;

/**
 * AI效果首页回调接口
 */
public interface MelriVanHomeCallback extends MvpPresenter<MelriVanProductionView> {

    /**
     * 素材选择成功回调
     * 
     * @param title 效果标题
     * @param templateId 模板ID
     * @param material 选择的素材
     */
    void onMaterialSelected(String title, String templateId, Material material);

    /**
     * 素材选择失败回调
     * 
     * @param message 错误信息
     */
    void onFailure(String message);
}
