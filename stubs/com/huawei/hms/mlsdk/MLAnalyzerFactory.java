package com.huawei.hms.mlsdk;

import com.huawei.hms.mlsdk.imgseg.MLImageSegmentationAnalyzer;

/** Stand-in for the HMS analyzer factory. */
public class MLAnalyzerFactory {
    private static final MLAnalyzerFactory instance = new MLAnalyzerFactory();

    public static MLAnalyzerFactory getInstance() {
        return instance;
    }

    public MLImageSegmentationAnalyzer getImageSegmentationAnalyzer() {
        return new MLImageSegmentationAnalyzer();
    }
}
