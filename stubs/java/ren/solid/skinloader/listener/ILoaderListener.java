// Small working replacement of the skin loader's ren.solid.skinloader.listener.ILoaderListener, written from its callers.
package ren.solid.skinloader.listener;

public interface ILoaderListener {
    void onStart();

    void onSuccess();

    void onFailed();
}
