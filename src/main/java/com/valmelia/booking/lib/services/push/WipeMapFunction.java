/*
 * Rx map step that passes each push data map through PushMessagingService.prepareWipe and returns
 * the same map.
 */
package com.valmelia.booking.lib.services.push;

import java.util.Map;

import rx.functions.Func1;

public final class WipeMapFunction implements Func1<Map, Map> {
    public final PushMessagingService service;

    public WipeMapFunction(PushMessagingService service) {
        this.service = service;
    }

    @Override
    public final Map call(Map map) {
        service.prepareWipe(map);
        return map;
    }

}
