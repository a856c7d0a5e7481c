package com.briteria.core.path;

/**
 * 访问路径
 */
public class VisitPath {

}
