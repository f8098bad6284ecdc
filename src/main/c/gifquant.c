/*
 * The gifquant library behind sunny.huahua.GifQuant.process: reduces the ARGB pixels of a frame to
 * a palette of at most the given number of colours. While the frame has more colours than that,
 * the low bits of each channel are dropped, one more at a time; each palette entry is the mean of
 * the pixels that fall into it. Fills the palette (r, g, b for each entry) and the palette index of
 * each pixel, and returns the number of colours.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

#define TABLE_SIZE 4096 /* a power of two, more than twice the most colours a GIF holds */

typedef struct {
    int key;   /* the colour with its dropped bits cleared, -1 when the slot is free */
    int index; /* its palette entry */
} slot;

/* The slot of the key, or the free slot where it belongs. */
static slot *find(slot *table, int key) {
    unsigned int h = ((unsigned int) key * 2654435761u) & (TABLE_SIZE - 1);
    while (table[h].key != -1 && table[h].key != key)
        h = (h + 1) & (TABLE_SIZE - 1);
    return &table[h];
}

/* Gives each pixel the index of its reduced colour; -1 when there are more than max colours. */
static int index_pixels(const jint *pixels, int count, int shift, int max, slot *table, unsigned char *indices) {
    int mask = (0xff >> shift << shift) * 0x010101;
    int colors = 0;
    int i;
    for (i = 0; i < TABLE_SIZE; i++)
        table[i].key = -1;
    for (i = 0; i < count; i++) {
        int key = pixels[i] & mask;
        slot *s = find(table, key);
        if (s->key == -1) {
            if (colors == max)
                return -1;
            s->key = key;
            s->index = colors++;
        }
        indices[i] = (unsigned char) s->index;
    }
    return colors;
}

JNIEXPORT jint JNICALL Java_sunny_huahua_GifQuant_process(JNIEnv *env, jobject self, jint width, jint height,
        jintArray pixelArray, jint maxColors, jbyteArray paletteArray, jbyteArray indexArray) {
    int count = (*env)->GetArrayLength(env, pixelArray);
    slot *table = malloc(sizeof(slot) * TABLE_SIZE);
    unsigned char *indices = malloc(count > 0 ? count : 1);
    long *sums = calloc(256 * 4, sizeof(long));
    jint *pixels = (*env)->GetIntArrayElements(env, pixelArray, NULL);
    int max = maxColors > 256 ? 256 : maxColors;
    int colors = -1;
    int shift, i;
    (void) width;
    (void) height;
    for (shift = 0; colors < 0 && shift <= 8; shift++)
        colors = index_pixels(pixels, count, shift, max, table, indices);
    for (i = 0; i < count; i++) {
        long *sum = sums + indices[i] * 4;
        sum[0] += (pixels[i] >> 16) & 0xff;
        sum[1] += (pixels[i] >> 8) & 0xff;
        sum[2] += pixels[i] & 0xff;
        sum[3]++;
    }
    {
        jbyte palette[256 * 3];
        memset(palette, 0, sizeof(palette));
        for (i = 0; i < colors; i++) {
            long *sum = sums + i * 4;
            palette[i * 3] = (jbyte) (sum[0] / sum[3]);
            palette[i * 3 + 1] = (jbyte) (sum[1] / sum[3]);
            palette[i * 3 + 2] = (jbyte) (sum[2] / sum[3]);
        }
        (*env)->SetByteArrayRegion(env, paletteArray, 0, colors * 3, palette);
    }
    (*env)->SetByteArrayRegion(env, indexArray, 0, count, (jbyte *) indices);
    (*env)->ReleaseIntArrayElements(env, pixelArray, pixels, JNI_ABORT);
    free(sums);
    free(indices);
    free(table);
    return colors;
}
