// Stand-in for the support library's activity base under its shrunk name, which no registry
// serves: a plain Activity gives the two activities all that they call.
package android.support.v7.a;

public class d extends android.app.Activity {
}
