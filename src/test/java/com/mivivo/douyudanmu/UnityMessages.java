package com.mivivo.douyudanmu;

import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

/** What Unity received: the stand-in UnityPlayer's log lines, "object.method: message". */
final class UnityMessages {
    static List<String> received() {
        return ShadowLog.getLogsForTag("Unity").stream().map(log -> log.msg).collect(Collectors.toList());
    }
}
