// Stand-in for the mobile ads SDK's load error.
package unnamed;

public class AdError2 {
}
