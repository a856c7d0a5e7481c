/*
 * Keeps a newest-first list of weak references to services. track pushes a reference registered
 * with one shared reference queue. untrack removes a given reference object from the list.
 */
package com.briteria.common.base;

import android.app.Service;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.LinkedList;

public class ServiceTracer {

    public static ServiceReference track(Service service) {
        if (service == null) {
            throw new IllegalArgumentException("service is null");
        }

        ServiceReference ref = new ServiceReference(service, queue);
        serviceRefs.push(ref);
        return ref;
    }

    public static void untrack(ServiceReference ref) {
        if (ref == null) {
            throw new IllegalArgumentException("ActivityReference ref is null");
        }
        // WeakReference does not override equals, so this removes only the exact reference object
        // that track returned.
        serviceRefs.remove(ref);
    }

    /**
     * Service的弱引用
     * <p/>
     */
    static class ServiceReference extends WeakReference<Service> {

        public ServiceReference(Service referent, ReferenceQueue<? super Service> queue) {
            super(referent, queue);
        }
    }

    static ReferenceQueue<Service> queue = new ReferenceQueue<Service>();

    static LinkedList<ServiceReference> serviceRefs = new LinkedList<ServiceReference>();
}
