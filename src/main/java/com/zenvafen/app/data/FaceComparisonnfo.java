package com.zenvafen.app.data;

/**
 * 人脸比对结果（应答内容未被读取）
 */
public class FaceComparisonnfo {
}
