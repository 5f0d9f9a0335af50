// Stand-in for the console store SDK (not ours, served by no registry): a listener that ignores cancels.
package tv.ouya.console.api;

public abstract class CancelIgnoringOuyaResponseListener implements n
{
    @Override
    public void a()
    {
    }
}
