/*
 * An empty abstract base that makes its subclasses Serializable.
 */
package com.branevia.newipbroadcast.bean;

import java.io.Serializable;

public abstract class BaseBean implements Serializable{
}
