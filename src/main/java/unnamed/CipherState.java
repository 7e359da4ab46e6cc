/*
 * Holds a large set of plain int fields and nothing else. It has no methods and no declared
 * constructor, so a new instance made through the default constructor has every field at 0. The
 * class and its fields are package-private, so only code in the unnamed package can create one or
 * read and write its fields, and that code does so directly.
 */
package unnamed;

/**
 * Declared final, so no subclass can add fields or behaviour.
 */
final class CipherState {
    /**
     * Each field is a 32-bit signed int, so arithmetic stored into it wraps on overflow rather
     * than failing.
     */
    int A, B, C, D, E, F, G, H, I, J, K, L;
    int M, N, O, P, Q, R, S, T, U, V, W, X;
    int Y, Z, a, aA, aB, aC, aD, aE, aF, aG, aH, aI;
    int aJ, aK, aL, aM, aN, aO, aP, aQ, aR, aS, aT, aU;
    int aV, aW, aX, aY, aZ, aa, ab, ac, ad, ae, af, ag;
    int ah, ai, aj, ak, al, am, an, ao, ap, aq, ar, as;
    int at, au, av, aw, ax, ay, az, b, bA, bB, bC, bD;
    int bE, bF, bG, bH, bI, bJ, bK, bL, bM, bN, bO, bP;
    int bQ, bR, bS, bT, bU, bV, bW, bX, bY, bZ, ba, bb;
    int bc, bd, be, bf, bg, bh, bi, bj, bk, bl, bm, bn;
    int bo, bp, bq, br, bs, bt, bu, bv, bw, bx, by, bz;
    int c, cA, cB, cC, cD, cE, cF, cG, cH, cI, cJ, cK;
    int cL, cM, ca, cb, cc, cd, ce, cf, cg, ch, ci, cj;
    int ck, cl, cm, cn, co, cp, cq, cr, cs, ct, cu, cv;
    int cw, cx, cy, cz, d, e, g, h, i, j, k, l;
    int m, n, o, p, q, r, s, slice0, slice1, slice2, slice3, slice4;
    int slice5, slice6, slice7, slice8, slice9, slice10, slice11, slice13, slice14, slice15, slice16, slice17;
    int slice18, slice19, slice20, slice21, slice22, slice23, slice24, slice25, slice26, slice27, slice28, slice29;
    int slice31, slice32, slice33, slice34, slice35, slice36, slice37, slice38, slice39, slice40, slice41, slice42;
    int slice44, slice45, slice47, slice48, slice49, slice50, slice52, slice53, slice54, slice56, slice57, slice58;
    int slice59, slice60, slice61, slice62, slice63, slice64, slice65, slice66, slice67, slice68, slice69, slice70;
    int slice71, slice72, slice73, slice74, slice75, slice76, slice77, slice78, slice79, slice80, slice81, slice82;
    int slice84, slice85, slice86, slice87, slice88, slice89, slice91, slice92, slice93, slice94, slice95, slice96;
    int slice97, slice98, slice99, slice100, slice101, slice102, slice103, slice104, slice105, slice106, slice107, slice108;
    int slice110, slice111, slice112, slice113, slice114, slice115, slice116, slice117, slice118, slice119, slice120, slice121;
    int slice122, slice123, slice124, slice125, slice126, slice127, slice128, slice129, slice130, slice131, slice132, slice133;
    int slice134, slice135, slice136, slice137, slice138, slice139, slice140, slice141, slice142, slice143, slice144, slice145;
    int slice146, slice147, slice149, slice150, slice151, slice152, slice153, slice154, slice155, slice157, slice158, slice159;
    int slice160, slice161, slice162, slice163, slice164, t, u, v, w, x, y, z;
}
