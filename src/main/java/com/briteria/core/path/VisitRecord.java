package com.briteria.core.path;

/**
 * 访问记录
 */
public class VisitRecord<T> {

}
