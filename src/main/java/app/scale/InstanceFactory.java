/*
 * A no-argument Kotlin function object that builds a new ScaleSdk each time it is invoked; its
 * single static instance feeds ScaleSdk's lazy singleton.
 */
package app.scale;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class InstanceFactory extends Lambda<ScaleSdk> implements Function0<ScaleSdk> {
    public static final InstanceFactory instance;

    @Override
    public final ScaleSdk invoke() {
        return new ScaleSdk();
    }

    InstanceFactory() {
        super(0);
    }

    static {
        InstanceFactory factory = new InstanceFactory();
        instance = factory;
    }
}
