package com.base.server;

import java.util.concurrent.ThreadLocalRandom;

import org.apache.dubbo.config.ReferenceConfig;
import org.apache.dubbo.config.spring.ServiceBean;
import org.springframework.context.ApplicationContext;

/**
 * Calls an exported service as a remote caller would: a direct Dubbo reference to the port the
 * test context exported it on.
 */
public final class DubboCaller {

    private DubboCaller() {
    }

    public static <T> T reference(ApplicationContext context, Class<T> type) {
        ServiceBean<?> service = context.getBeansOfType(ServiceBean.class).values().stream()
                .filter(bean -> type.equals(bean.getInterfaceClass()))
                .findFirst().orElseThrow(() -> new IllegalStateException(type + " is not exported"));
        ReferenceConfig<T> reference = new ReferenceConfig<>();
        reference.setInterface(type);
        reference.setUrl("dubbo://127.0.0.1:" + service.getExportedUrls().get(0).getPort());
        reference.setTimeout(30000);
        reference.setRetries(0);
        reference.setCheck(false);
        return reference.get();
    }

    /** An id that no other test run uses, for rows a test makes. */
    public static long newId() {
        return ThreadLocalRandom.current().nextLong(1_000_000L, 1_000_000_000L);
    }
}
