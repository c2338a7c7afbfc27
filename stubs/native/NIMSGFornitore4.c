/*
 * Stand-in della libreria nativa NIMSGFornitore4 (fornitore dei canali MSG/SEVIRI) usata da
 * MSGFileBrowser e MSGSupplier. Legge un archivio su disco:
 *
 *   <root>/YYYY/MM/DD/<IDCanale>_<YYYYMMDDhhmm...>.BIN
 *
 * Formato del file .BIN di questo stand-in: una riga di testo
 *
 *   MSG <proiezione> <width> <height> <CFAC> <LFAC> <COFF> <LOFF> <calOffset> <calSlope>\n
 *
 * seguita da width*height conteggi a 16 bit senza segno big-endian, riga per riga. Il pixel
 * (colonna c, riga l), numerati da 1 come nelle specifiche CGMS, e' in posizione (l-1)*width+(c-1).
 *
 * Radianza = calOffset + calSlope * conteggio; temperatura di brillanza dalla radianza con la
 * Planck inversa al numero d'onda centrale del canale; riflettanza = pi * radianza / irradianza
 * solare del canale (al sole allo zenit, a 1 UA). GEOS2LonLat riproietta dalla vista
 * geostazionaria normalizzata (CGMS) su una griglia lon/lat con le stesse dimensioni:
 * lon = xOffset + i * xScale, lat = yOffset + j * yScale; SatPointX e' la longitudine del punto
 * sub-satellite (la latitudine, SatPointY, e' 0 per un geostazionario e non entra nelle formule).
 */
#include <jni.h>
#include <dirent.h>
#include <math.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <strings.h>
#include <time.h>

#define PKG "Experience/Lib/Suppliers/Drops/MSG/"
#define CTOR_COUNT "(Ljava/lang/String;FFIIIILjava/lang/String;II)V"
#define CTOR_DERIVED "(Ljava/lang/String;FFIIIILjava/lang/String;II[F)V"

static char g_root[4096] = "";

/* Costanti dei canali SEVIRI: numero d'onda centrale (cm-1) dei canali infrarossi,
   irradianza solare (mW m-2 (cm-1)-1) dei canali solari */
static const struct { const char *id; double nu; double sun; } g_canali[] = {
	{ "VIS006", 0, 65.2296 }, { "VIS008", 0, 73.0127 }, { "IR016", 0, 62.3715 }, { "HRV", 0, 78.7599 },
	{ "IR039", 2569.094, 0 }, { "WV062", 1598.566, 0 }, { "WV073", 1362.142, 0 }, { "IR087", 1149.083, 0 },
	{ "IR097", 1034.345, 0 }, { "IR108", 930.659, 0 }, { "IR120", 839.661, 0 }, { "IR134", 752.381, 0 },
};

/* Intestazione di un prodotto */
typedef struct {
	char chan[64], proj[64];
	float calOffset, calSlope;
	int cfac, lfac, coff, loff, width, height;
} Header;

static void Throw(JNIEnv *env, const char *cls, const char *msg)
{
	(*env)->ThrowNew(env, (*env)->FindClass(env, cls), msg);
}

/* yyyyMMddHHmm -> secondi UTC, -1 se non valida */
static time_t ParseDate(const char *s)
{
	struct tm t;
	memset(&t, 0, sizeof t);
	if (strlen(s) < 12 || sscanf(s, "%4d%2d%2d%2d%2d", &t.tm_year, &t.tm_mon, &t.tm_mday, &t.tm_hour, &t.tm_min) != 5)
		return -1;
	t.tm_year -= 1900;
	t.tm_mon -= 1;
	return timegm(&t);
}

static void DayDir(char *out, size_t n, time_t day)
{
	struct tm t;
	gmtime_r(&day, &t);
	snprintf(out, n, "%s/%04d/%02d/%02d", g_root, t.tm_year + 1900, t.tm_mon + 1, t.tm_mday);
}

/* Il secondo token separato da '.' e' "BIN" (maiuscole o minuscole) */
static int IsBin(const char *name)
{
	const char *p = strchr(name, '.');
	if (p == NULL)
		return 0;
	p++;
	size_t len = strcspn(p, ".");
	return len == 3 && strncasecmp(p, "BIN", 3) == 0;
}

static const char *Str(JNIEnv *env, jstring s)
{
	return s ? (*env)->GetStringUTFChars(env, s, NULL) : NULL;
}

JNIEXPORT void JNICALL Java_Experience_Lib_Suppliers_Drops_MSG_MSGFileBrowser_setMsgPath(JNIEnv *env, jobject self, jstring path)
{
	const char *p = Str(env, path);
	snprintf(g_root, sizeof g_root, "%s", p);
	(*env)->ReleaseStringUTFChars(env, path, p);
	size_t n = strlen(g_root);
	while (n > 1 && (g_root[n - 1] == '/' || g_root[n - 1] == '\\'))
		g_root[--n] = 0;
}

JNIEXPORT jint JNICALL Java_Experience_Lib_Suppliers_Drops_MSG_MSGSupplier_GetAvailableChannelByDateImpl(JNIEnv *env, jclass cls, jstring beg, jstring end, jobject list)
{
	const char *sb = Str(env, beg), *se = Str(env, end);
	time_t tb = ParseDate(sb), te = ParseDate(se);
	(*env)->ReleaseStringUTFChars(env, beg, sb);
	(*env)->ReleaseStringUTFChars(env, end, se);
	if (tb < 0 || te < 0) {
		Throw(env, "java/lang/IllegalArgumentException", "data non valida (yyyyMMddHHmm)");
		return 0;
	}
	jclass elemCls = (*env)->FindClass(env, PKG "MSGDBBrowserElement");
	jmethodID ctor = (*env)->GetMethodID(env, elemCls, "<init>", "(Ljava/lang/String;Ljava/lang/String;)V");
	jmethodID add = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, list), "add", "(Ljava/lang/Object;)Z");
	int count = 0;
	/* Un giorno alla volta, dal giorno dell'inizio al giorno della fine compreso */
	for (time_t day = tb - tb % 86400; day <= te; day += 86400) {
		char dir[4200];
		struct dirent **names;
		DayDir(dir, sizeof dir, day);
		int n = scandir(dir, &names, NULL, alphasort);
		for (int i = 0; i < n; i++) {
			const char *name = names[i]->d_name;
			const char *us = strchr(name, '_');
			if (IsBin(name) && us != NULL && strcspn(us + 1, "_") >= 12) {
				char id[256], date[13];
				time_t tf;
				snprintf(id, sizeof id, "%.*s", (int) (us - name), name);
				snprintf(date, sizeof date, "%.12s", us + 1);
				tf = ParseDate(date);
				if (tf >= tb && tf <= te) {
					jstring jd = (*env)->NewStringUTF(env, date), ji = (*env)->NewStringUTF(env, id);
					jobject el = (*env)->NewObject(env, elemCls, ctor, jd, ji);
					(*env)->CallBooleanMethod(env, list, add, el);
					(*env)->DeleteLocalRef(env, el);
					(*env)->DeleteLocalRef(env, jd);
					(*env)->DeleteLocalRef(env, ji);
					count++;
				}
			}
			free(names[i]);
		}
		if (n >= 0)
			free(names);
	}
	return count;
}

/* Legge l'intestazione del prodotto dai campi dell'oggetto Java */
static void GetHeader(JNIEnv *env, jobject o, Header *h)
{
	jclass c = (*env)->GetObjectClass(env, o);
	jstring s;
	const char *p;
	s = (*env)->GetObjectField(env, o, (*env)->GetFieldID(env, c, "m_sChanName", "Ljava/lang/String;"));
	p = Str(env, s);
	snprintf(h->chan, sizeof h->chan, "%s", p ? p : "");
	if (p) (*env)->ReleaseStringUTFChars(env, s, p);
	s = (*env)->GetObjectField(env, o, (*env)->GetFieldID(env, c, "m_sProjName", "Ljava/lang/String;"));
	p = Str(env, s);
	snprintf(h->proj, sizeof h->proj, "%s", p ? p : "");
	if (p) (*env)->ReleaseStringUTFChars(env, s, p);
	h->calOffset = (*env)->GetFloatField(env, o, (*env)->GetFieldID(env, c, "m_fCalOffset", "F"));
	h->calSlope = (*env)->GetFloatField(env, o, (*env)->GetFieldID(env, c, "m_fCalSlope", "F"));
	h->cfac = (*env)->GetIntField(env, o, (*env)->GetFieldID(env, c, "m_iCfac", "I"));
	h->lfac = (*env)->GetIntField(env, o, (*env)->GetFieldID(env, c, "m_iLfac", "I"));
	h->coff = (*env)->GetIntField(env, o, (*env)->GetFieldID(env, c, "m_iCoff", "I"));
	h->loff = (*env)->GetIntField(env, o, (*env)->GetFieldID(env, c, "m_iLoff", "I"));
	h->width = (*env)->GetIntField(env, o, (*env)->GetFieldID(env, c, "m_iWidth", "I"));
	h->height = (*env)->GetIntField(env, o, (*env)->GetFieldID(env, c, "m_iHeight", "I"));
}

/* Nuovo MSGPixelCount con i conteggi dati */
static jobject NewPixelCount(JNIEnv *env, const Header *h, const jint *counts)
{
	jclass c = (*env)->FindClass(env, PKG "MSGPixelCount");
	jobject o = (*env)->NewObject(env, c, (*env)->GetMethodID(env, c, "<init>", CTOR_COUNT),
		(*env)->NewStringUTF(env, h->chan), h->calOffset, h->calSlope, h->cfac, h->lfac, h->coff, h->loff,
		(*env)->NewStringUTF(env, h->proj), h->width, h->height);
	if (o == NULL)
		return NULL;
	jintArray buf = (*env)->GetObjectField(env, o, (*env)->GetFieldID(env, c, "m_buffer", "[I"));
	(*env)->SetIntArrayRegion(env, buf, 0, h->width * h->height, counts);
	return o;
}

/* Nuovo prodotto derivato della classe data */
static jobject NewDerived(JNIEnv *env, jclass c, const Header *h, const float *values)
{
	jfloatArray arr = (*env)->NewFloatArray(env, h->width * h->height);
	(*env)->SetFloatArrayRegion(env, arr, 0, h->width * h->height, values);
	return (*env)->NewObject(env, c, (*env)->GetMethodID(env, c, "<init>", CTOR_DERIVED),
		(*env)->NewStringUTF(env, h->chan), h->calOffset, h->calSlope, h->cfac, h->lfac, h->coff, h->loff,
		(*env)->NewStringUTF(env, h->proj), h->width, h->height, arr);
}

JNIEXPORT jobject JNICALL Java_Experience_Lib_Suppliers_Drops_MSG_MSGSupplier_GetPixelCountImpl(JNIEnv *env, jclass cls, jstring idCanale, jstring strDate)
{
	const char *id = Str(env, idCanale), *date = Str(env, strDate);
	char dir[4200] = "", prefix[300], file[4500] = "";
	time_t t = ParseDate(date);
	snprintf(prefix, sizeof prefix, "%s_%s", id, date);
	if (t >= 0)
		DayDir(dir, sizeof dir, t);
	struct dirent **names;
	int n = scandir(dir, &names, NULL, alphasort);
	for (int i = 0; i < n; i++) {
		if (!file[0] && IsBin(names[i]->d_name) && strncmp(names[i]->d_name, prefix, strlen(prefix)) == 0)
			snprintf(file, sizeof file, "%s/%s", dir, names[i]->d_name);
		free(names[i]);
	}
	if (n >= 0)
		free(names);
	Header h;
	snprintf(h.chan, sizeof h.chan, "%s", id);
	(*env)->ReleaseStringUTFChars(env, idCanale, id);
	(*env)->ReleaseStringUTFChars(env, strDate, date);
	/* Canale non presente nell'archivio */
	if (!file[0])
		return NULL;

	FILE *f = fopen(file, "rb");
	if (f == NULL || fscanf(f, "MSG %63s %d %d %d %d %d %d %f %f", h.proj, &h.width, &h.height, &h.cfac, &h.lfac,
			&h.coff, &h.loff, &h.calOffset, &h.calSlope) != 9 || fgetc(f) != '\n' || h.width <= 0 || h.height <= 0) {
		if (f) fclose(f);
		Throw(env, "java/lang/IllegalArgumentException", "file .BIN non valido");
		return NULL;
	}
	size_t np = (size_t) h.width * h.height;
	unsigned char *raw = malloc(np * 2);
	jint *counts = malloc(np * sizeof(jint));
	size_t got = fread(raw, 2, np, f);
	fclose(f);
	jobject o = NULL;
	if (got != np)
		Throw(env, "java/lang/IllegalArgumentException", "file .BIN troncato");
	else {
		for (size_t i = 0; i < np; i++)
			counts[i] = (raw[2 * i] << 8) | raw[2 * i + 1];
		o = NewPixelCount(env, &h, counts);
	}
	free(raw);
	free(counts);
	return o;
}

enum { RADIANZA, BRILLANZA, RIFLETTANZA };

static jobject Derive(JNIEnv *env, jobject from, int kind)
{
	static const char *classi[] = { PKG "MSGProductRadiance", PKG "MSGProductBrightness", PKG "MSGProductReflectance" };
	Header h;
	GetHeader(env, from, &h);
	double nu = 0, sun = 0;
	for (size_t i = 0; i < sizeof g_canali / sizeof g_canali[0]; i++)
		if (strcasecmp(g_canali[i].id, h.chan) == 0) {
			nu = g_canali[i].nu;
			sun = g_canali[i].sun;
		}
	if ((kind == BRILLANZA && nu == 0) || (kind == RIFLETTANZA && sun == 0)) {
		Throw(env, "java/lang/IllegalArgumentException", kind == BRILLANZA ? "canale non infrarosso" : "canale non solare");
		return NULL;
	}
	jintArray buf = (*env)->GetObjectField(env, from, (*env)->GetFieldID(env, (*env)->GetObjectClass(env, from), "m_buffer", "[I"));
	jsize np = (*env)->GetArrayLength(env, buf);
	jint *counts = (*env)->GetIntArrayElements(env, buf, NULL);
	float *v = malloc(np * sizeof(float));
	for (jsize i = 0; i < np; i++) {
		double r = h.calOffset + (double) h.calSlope * counts[i];
		if (kind == BRILLANZA)
			/* Planck inversa: T = c2 nu / ln(1 + c1 nu^3 / R) */
			r = r > 0 ? 1.43877 * nu / log(1 + 1.19104e-5 * nu * nu * nu / r) : NAN;
		else if (kind == RIFLETTANZA)
			r = M_PI * r / sun;
		v[i] = (float) r;
	}
	(*env)->ReleaseIntArrayElements(env, buf, counts, JNI_ABORT);
	jobject o = NewDerived(env, (*env)->FindClass(env, classi[kind]), &h, v);
	free(v);
	return o;
}

JNIEXPORT jobject JNICALL Java_Experience_Lib_Suppliers_Drops_MSG_MSGSupplier_GetRadianceImpl(JNIEnv *env, jclass cls, jobject from)
{
	return Derive(env, from, RADIANZA);
}

JNIEXPORT jobject JNICALL Java_Experience_Lib_Suppliers_Drops_MSG_MSGSupplier_GetBrightnessImpl(JNIEnv *env, jclass cls, jobject from)
{
	return Derive(env, from, BRILLANZA);
}

JNIEXPORT jobject JNICALL Java_Experience_Lib_Suppliers_Drops_MSG_MSGSupplier_GetReflectanceImpl(JNIEnv *env, jclass cls, jobject from)
{
	return Derive(env, from, RIFLETTANZA);
}

/* Indice nel buffer del pixel che vede (lon, lat), -1 se non visibile o fuori immagine
   (proiezione geostazionaria normalizzata, CGMS LRIT/HRIT Global Specification) */
static long GeosIndex(const Header *h, double lon, double lat, double subLon)
{
	const double H = 42164.0, REQ = 6378.169, RPOL = 6356.5838, D2R = M_PI / 180;
	double clat = atan(RPOL * RPOL / (REQ * REQ) * tan(lat * D2R));
	double rl = RPOL / sqrt(1 - (1 - RPOL * RPOL / (REQ * REQ)) * cos(clat) * cos(clat));
	double r1 = H - rl * cos(clat) * cos((lon - subLon) * D2R);
	double r2 = -rl * cos(clat) * sin((lon - subLon) * D2R);
	double r3 = rl * sin(clat);
	double rn = sqrt(r1 * r1 + r2 * r2 + r3 * r3);
	if ((H - r1) * r1 - r2 * r2 - r3 * r3 * REQ * REQ / (RPOL * RPOL) <= 0)
		return -1;
	double x = atan(-r2 / r1) / D2R, y = asin(-r3 / rn) / D2R;
	long c = h->coff + lround(x * h->cfac / 65536.0);
	long l = h->loff + lround(y * h->lfac / 65536.0);
	if (c < 1 || c > h->width || l < 1 || l > h->height)
		return -1;
	return (l - 1) * h->width + (c - 1);
}

/* Per ogni pixel della griglia lon/lat l'indice del pixel sorgente (-1 se assente) */
static long *LonLatIndexes(const Header *h, float xOffset, float yOffset, float xScale, float yScale, float satX)
{
	long *idx = malloc((size_t) h->width * h->height * sizeof(long));
	for (int j = 0; j < h->height; j++)
		for (int i = 0; i < h->width; i++)
			idx[(long) j * h->width + i] = GeosIndex(h, xOffset + i * (double) xScale, yOffset + j * (double) yScale, satX);
	return idx;
}

JNIEXPORT jobject JNICALL Java_Experience_Lib_Suppliers_Drops_MSG_MSGSupplier_GEOS2LonLat__LExperience_Lib_Suppliers_Drops_MSG_MSGPixelCount_2FFFFFF(
	JNIEnv *env, jclass cls, jobject pc, jfloat xOffset, jfloat yOffset, jfloat xScale, jfloat yScale, jfloat satX, jfloat satY)
{
	Header h;
	GetHeader(env, pc, &h);
	long *idx = LonLatIndexes(&h, xOffset, yOffset, xScale, yScale, satX);
	jintArray buf = (*env)->GetObjectField(env, pc, (*env)->GetFieldID(env, (*env)->GetObjectClass(env, pc), "m_buffer", "[I"));
	jint *in = (*env)->GetIntArrayElements(env, buf, NULL);
	jint *out = malloc((size_t) h.width * h.height * sizeof(jint));
	for (long k = 0; k < (long) h.width * h.height; k++)
		out[k] = idx[k] < 0 ? 0 : in[idx[k]];
	(*env)->ReleaseIntArrayElements(env, buf, in, JNI_ABORT);
	snprintf(h.proj, sizeof h.proj, "LONLAT");
	jobject o = NewPixelCount(env, &h, out);
	free(out);
	free(idx);
	return o;
}

JNIEXPORT jobject JNICALL Java_Experience_Lib_Suppliers_Drops_MSG_MSGSupplier_GEOS2LonLat__LExperience_Lib_Suppliers_Drops_MSG_MSGDerivedProduct_2FFFFFF(
	JNIEnv *env, jclass cls, jobject prod, jfloat xOffset, jfloat yOffset, jfloat xScale, jfloat yScale, jfloat satX, jfloat satY)
{
	Header h;
	GetHeader(env, prod, &h);
	jclass c = (*env)->GetObjectClass(env, prod);
	long *idx = LonLatIndexes(&h, xOffset, yOffset, xScale, yScale, satX);
	jfloatArray buf = (*env)->GetObjectField(env, prod, (*env)->GetFieldID(env, (*env)->FindClass(env, PKG "MSGDerivedProduct"), "m_afBuffer", "[F"));
	jfloat *in = (*env)->GetFloatArrayElements(env, buf, NULL);
	float *out = malloc((size_t) h.width * h.height * sizeof(float));
	for (long k = 0; k < (long) h.width * h.height; k++)
		out[k] = idx[k] < 0 ? NAN : in[idx[k]];
	(*env)->ReleaseFloatArrayElements(env, buf, in, JNI_ABORT);
	snprintf(h.proj, sizeof h.proj, "LONLAT");
	jobject o = NewDerived(env, c, &h, out);
	free(out);
	free(idx);
	return o;
}
