/*
 * Empty class with no fields or methods, so it holds no data.
 */
package com.elraren.yiwu.Bean;

public class IntegralContentBean {
}
