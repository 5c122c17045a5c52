// Stand-in for Matisse's PicassoEngine: the thumbnail loader of Matisse's own grid; the platform picker used here draws its own, so it holds nothing.
package com.zhihu.matisse.engine.impl;

public class PicassoEngine {
}
