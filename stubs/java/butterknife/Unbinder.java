/*
 * Stand-in for ButterKnife's Unbinder (ButterKnife is not served here in a form that holds both of the
 * generations this code uses): undoes one bind() — clears the bound fields and drops the listeners set.
 */
package butterknife;

public interface Unbinder {
    void unbind();
}
