/*
 * Process-wide registry holding one repository per class in a LinkedHashMap. A requested class is
 * created through its no-argument constructor on first use and then reused. clear empties the
 * registry so later requests create new instances.
 */
package com.quararen.frame.mvvm.architecture;

import java.util.LinkedHashMap;

public class ReposityManager {

    private ReposityManager() {
        repositories = new LinkedHashMap<>();
    }

    private LinkedHashMap<Class<? extends BaseReposity>, BaseReposity> repositories = null;
    private static ReposityManager instance;

    public static ReposityManager getInstance() {

        // The lock is taken on every call, not only when the instance is first created.
        synchronized (ReposityManager.class) {
            if (null == instance) {
                instance = new ReposityManager();
            }
        }

        return instance;
    }

    public void register(BaseReposity<?> repository) {
        // Keyed by runtime class, so a second repository of the same class replaces the first.
        repositories.put(repository.getClass(), repository);
    }

    public <T> T getRepository(Class<T> voClass) {
        // Rejects classes outside BaseReposity before any lookup or creation.
        if (!BaseReposity.class.isAssignableFrom(voClass)) {
            throw new IllegalArgumentException("the class must extend BaseReposity");
        }
        BaseReposity repository = repositories.get(voClass);

        if (null == repository) {
            try {
                // Needs an accessible no-argument constructor; on failure the trace is printed,
                // nothing is registered and null is returned.
                repository = (BaseReposity) voClass.newInstance();
                register(repository);

            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

        }
        return (T) repository;
    }

    public void clear() {
        repositories.clear();
    }

}
