/*
 * Abstract base that adds no members to ZhenAiWanApplication, so subclasses inherit its behaviour
 * unchanged.
 */
package com.torritor.fx.sdk.core.lib.application;

import com.lanneza.third.fx.zhenaiwan.ZhenAiWanApplication;

public abstract class FxChannelApplication extends ZhenAiWanApplication {
}
