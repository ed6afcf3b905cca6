package com.uc.base.net;

/**
 * 数据解压事件监听接口
 */
public interface IDataDecompressEventListener {
    /**
     * 数据解压开始回调
     *
     * @param url      请求的url
     * @param encoding 数据的编码方式
     */
    void onDataDecompressStart(String url, String encoding);

    /**
     * 数据解压结束回调
     *
     * @param url          请求的url
     * @param encoding     数据的编码方式
     * @param resultCode   解压的结果,该值定义在HttpErrorCode中,0-成功解压，其他值-解压失败
     * @param errorMessage 解压失败的错误信息
     */
    void onDataDecompressEnd(String url, String encoding, int resultCode, String errorMessage);
}
