package com.chinamobile.uc.interfaces;

/**
 * 
 * @ClassName: IImageSelectorResult 
 *
 */
public interface IImageSelectorResult {
    /**
     * filePath图片路径
     * @param filePath
     * @param file_name 图片名字
     * @return
     */
    boolean on_result_filter(String filePath,String file_name);

}
