package expo.modules.pesaingest;

public final class R {
    private R() {}
}
