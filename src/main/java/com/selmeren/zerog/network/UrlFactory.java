package com.selmeren.zerog.network;

/**
 * URL 构造：参数经可替换的编码器编码
 */
public class UrlFactory {

    /**
     * URL 参数编码器
     */
    public interface ParameterEncoder {
        /**
         * 编码一个参数值
         */
        public String encode(String text);
    }
}
