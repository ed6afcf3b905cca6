package com.uc.base.net;

/**
 * 该接口用于接收http响应content的输出与错误情况的处理，并且返回二进制流，使用方法请参考IHttpClient介绍
 * 
 */
public interface IHttpEventStreamListener extends IBaseHttpEventListener {
    /**
     * 收到httpresponse的Body,当response.code = 200时被调用
     *  
     * @param data 收到的部分body数据流
     */
    public void onBodyReceived(Object data);  
}
