// Stand-in for the console store SDK (not ours, served by no registry): the gamer signed in.
package tv.ouya.console.api;

public class b
{
    public final String uuid;

    public b(String uuid)
    {
        this.uuid = uuid;
    }
}
