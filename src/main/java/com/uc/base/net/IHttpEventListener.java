package com.uc.base.net;

/**
 * 该接口用于接收http响应content的输出与错误情况的处理，使用方法请参考IHttpClient介绍
 * 
 */
public interface IHttpEventListener extends IBaseHttpEventListener {
    /**
     * 收到httpresponse的Body,当response.code = 200时被调用
     * 
     * @param bodyPart
     *            收到的部分body
     * @param len
     *            该部分body的长度
     */
    public void onBodyReceived(byte[] bodyPart, int len);
    
}
