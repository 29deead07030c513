/*
 * Empty interface; it declares no callbacks.
 */
package com.solsarex.sharingan.eyeseditor.swissknife.iap;

public interface IapListener {
}
