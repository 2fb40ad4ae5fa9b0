/*
 * Class-level route path. CLASS retention keeps it in class files but not at runtime, so
 * reflection cannot read it.
 */
package com.lanrato.riversdk.router.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 路由路径, 路由表 router/routes 已按此生成
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.CLASS)
public @interface RiverRoute {
    String path();
}
