/*
 * Empty init options; the SY platform replaces them with a default SyInitConfig.
 */
package com.torritor.fx.sdk.core.entity;

public class FxInitConfig {
}
