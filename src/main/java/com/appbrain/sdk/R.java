package com.appbrain.sdk;

public final class R {
}
