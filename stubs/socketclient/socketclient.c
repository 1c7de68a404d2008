/*
 * Stand-in for the native library libsocketclient behind com.valrira.smarteye.connect.Socketclient
 * (the library itself is not part of the project). It does the real TCP work of the control link:
 *
 *   - socketclientinit(port): keeps the port (the phone's own listen port, 9900) and returns 0.
 *   - socketclientSendctlcmd(0, [1]"0,0,0,0"): drop any link and listen on that port for the device
 *     to connect (the phone is the hotspot).
 *   - socketclientSendctlcmd(0, [2]"a.b.c.1"): connect to the device. The address dialled comes from
 *     the setting "smarteye.device.host" (Java system property, else environment variable
 *     SMARTEYE_DEVICE_HOST; host[:port]); only without a setting is the given address used. When the
 *     setting is present, listening binds to its host too. The port listened on is the init port,
 *     unless the setting "smarteye.phone.port" (property, else env SMARTEYE_PHONE_PORT) names another
 *     (so that test runs side by side on one machine don't meet on 9900).
 *   - socketclientSendctlcmd(1, [0,0]): handshake with the device over the open socket.
 *   - socketclientgetnetworkstaus(): -1 fatal, 0 idle, 1 socket up/handshaking, 3 link lost,
 *     4 handshake done.
 *   - socketclientsenddata(type, cmd, data, len): one frame to the device; len, or -1 without link.
 *   - socketclientgetdata(buf): blocks until a frame arrives; buf = [type][cmd][lenHi][lenLo][payload],
 *     returns 4 + payload length.
 *   - socketclientuinit(): closes everything.
 *
 * Framing, both ways: [type][cmd][len16 big-endian][payload]. The handshake uses type 0xFF: the
 * phone sends 0xFF/1, the device answers 0xFF/2. A lost link is retried (connect mode) or awaited
 * (listen mode). Each received frame is handed to one getdata caller, and only after the caller of
 * the previous frame has come back for the next one (or 3 s passed), so frames are handled in order
 * even when several reader threads wait.
 */
#include <jni.h>
#include <pthread.h>
#include <sys/socket.h>
#include <sys/time.h>
#include <netinet/in.h>
#include <netinet/tcp.h>
#include <arpa/inet.h>
#include <netdb.h>
#include <poll.h>
#include <unistd.h>
#include <string.h>
#include <stdlib.h>
#include <stdio.h>
#include <errno.h>
#include <time.h>

#define MODE_NONE 0
#define MODE_LISTEN 1
#define MODE_CONNECT 2
#define HANDSHAKE_TYPE 0xFF

typedef struct packet {
	struct packet *next;
	int len; /* payload length */
	unsigned char data[]; /* 4-byte header + payload */
} packet;

static pthread_mutex_t mu = PTHREAD_MUTEX_INITIALIZER;
static pthread_mutex_t send_mu = PTHREAD_MUTEX_INITIALIZER;
static pthread_cond_t cv = PTHREAD_COND_INITIALIZER;

static int g_port = 9900;
static int g_status = 0;
static int g_mode = MODE_NONE;
static int g_gen = 0; /* bumped on every mode change: link threads of an older generation stop */
static int g_conn = -1;
static char g_target[300]; /* host the connect mode dials */
static int g_target_port;
static char g_bind[300]; /* host the listen mode binds to, "" = any */

static packet *q_head, *q_tail;
static int token_held = 0; /* a frame is being handled by token_owner */
static pthread_t token_owner;
static struct timespec token_time;

typedef struct {
	int gen;
	int mode;
	int port;
	char host[300];
} link_args;

static void now_ts(struct timespec *ts) {
	clock_gettime(CLOCK_REALTIME, ts);
}

static long ms_since(const struct timespec *t) {
	struct timespec n;
	now_ts(&n);
	return (n.tv_sec - t->tv_sec) * 1000L + (n.tv_nsec - t->tv_nsec) / 1000000L;
}

static int current_gen(void) {
	pthread_mutex_lock(&mu);
	int g = g_gen;
	pthread_mutex_unlock(&mu);
	return g;
}

static void clear_queue(void) {
	while (q_head) {
		packet *p = q_head;
		q_head = p->next;
		free(p);
	}
	q_tail = NULL;
}

/* Closes the link socket; call with neither lock held. */
static void close_conn(int fd) {
	pthread_mutex_lock(&send_mu);
	pthread_mutex_lock(&mu);
	if (g_conn == fd) g_conn = -1;
	pthread_mutex_unlock(&mu);
	pthread_mutex_unlock(&send_mu);
	shutdown(fd, SHUT_RDWR);
	close(fd);
}

static int write_all(int fd, const unsigned char *p, int n) {
	while (n > 0) {
		ssize_t w = send(fd, p, n, MSG_NOSIGNAL);
		if (w < 0) {
			if (errno == EINTR) continue;
			return -1;
		}
		p += w;
		n -= (int) w;
	}
	return 0;
}

static int send_frame(int type, int cmd, const unsigned char *payload, int len) {
	int ret = -1;
	unsigned char *f = malloc(4 + len);
	if (!f) return -1;
	f[0] = (unsigned char) type;
	f[1] = (unsigned char) cmd;
	f[2] = (unsigned char) (len >> 8);
	f[3] = (unsigned char) len;
	if (len > 0) memcpy(f + 4, payload, len);
	pthread_mutex_lock(&send_mu);
	pthread_mutex_lock(&mu);
	int fd = g_conn;
	pthread_mutex_unlock(&mu);
	if (fd >= 0 && write_all(fd, f, 4 + len) == 0) ret = len;
	pthread_mutex_unlock(&send_mu);
	free(f);
	return ret;
}

/* Waits up to ms for fd to become readable while the generation is current. 1 ready, 0 stale, -1 error. */
static int wait_readable(int fd, int gen) {
	for (;;) {
		if (current_gen() != gen) return 0;
		struct pollfd p = { fd, POLLIN, 0 };
		int r = poll(&p, 1, 200);
		if (r > 0) return 1;
		if (r < 0 && errno != EINTR) return -1;
	}
}

static int read_full(int fd, unsigned char *buf, int n, int gen) {
	int got = 0;
	while (got < n) {
		int w = wait_readable(fd, gen);
		if (w <= 0) return -1;
		ssize_t r = recv(fd, buf + got, n - got, 0);
		if (r == 0) return -1;
		if (r < 0) {
			if (errno == EINTR) continue;
			return -1;
		}
		got += (int) r;
	}
	return 0;
}

/* Reads frames until the link drops or the generation changes. */
static void serve_link(int fd, int gen) {
	pthread_mutex_lock(&mu);
	if (g_gen != gen) {
		pthread_mutex_unlock(&mu);
		close(fd);
		return;
	}
	g_conn = fd;
	g_status = 1;
	pthread_cond_broadcast(&cv);
	pthread_mutex_unlock(&mu);
	for (;;) {
		unsigned char h[4];
		if (read_full(fd, h, 4, gen) < 0) break;
		int len = (h[2] << 8) | h[3];
		packet *p = malloc(sizeof(packet) + 4 + len);
		if (!p) break;
		memcpy(p->data, h, 4);
		p->len = len;
		p->next = NULL;
		if (len > 0 && read_full(fd, p->data + 4, len, gen) < 0) {
			free(p);
			break;
		}
		pthread_mutex_lock(&mu);
		if (h[0] == HANDSHAKE_TYPE) {
			if (h[1] == 2 && g_gen == gen) g_status = 4;
			free(p);
		} else if (g_gen == gen) {
			if (q_tail) q_tail->next = p; else q_head = p;
			q_tail = p;
		} else {
			free(p);
		}
		pthread_cond_broadcast(&cv);
		pthread_mutex_unlock(&mu);
	}
	close_conn(fd);
	pthread_mutex_lock(&mu);
	if (g_gen == gen) g_status = 3;
	pthread_cond_broadcast(&cv);
	pthread_mutex_unlock(&mu);
}

static int resolve(const char *host, int port, struct sockaddr_in *sa) {
	memset(sa, 0, sizeof(*sa));
	sa->sin_family = AF_INET;
	sa->sin_port = htons((unsigned short) port);
	if (host[0] == 0) {
		sa->sin_addr.s_addr = htonl(INADDR_ANY);
		return 0;
	}
	if (inet_pton(AF_INET, host, &sa->sin_addr) == 1) return 0;
	struct addrinfo hints, *res = NULL;
	memset(&hints, 0, sizeof(hints));
	hints.ai_family = AF_INET;
	if (getaddrinfo(host, NULL, &hints, &res) != 0 || !res) return -1;
	sa->sin_addr = ((struct sockaddr_in *) res->ai_addr)->sin_addr;
	freeaddrinfo(res);
	return 0;
}

static void sleep_ms(int ms) {
	struct timespec t = { ms / 1000, (ms % 1000) * 1000000L };
	nanosleep(&t, NULL);
}

/* Sleeps up to ms, ending early when the generation changes. */
static void sleep_gen(int ms, int gen) {
	for (int t = 0; t < ms && current_gen() == gen; t += 100) sleep_ms(100);
}

static void *link_thread(void *arg) {
	link_args a = *(link_args *) arg;
	free(arg);
	struct sockaddr_in sa;
	if (a.mode == MODE_CONNECT) {
		while (current_gen() == a.gen) {
			int fd = -1;
			if (resolve(a.host, a.port, &sa) == 0 && (fd = socket(AF_INET, SOCK_STREAM, 0)) >= 0
					&& connect(fd, (struct sockaddr *) &sa, sizeof(sa)) == 0) {
				int one = 1;
				setsockopt(fd, IPPROTO_TCP, TCP_NODELAY, &one, sizeof(one));
				serve_link(fd, a.gen);
			} else if (fd >= 0) {
				close(fd);
			}
			sleep_gen(1000, a.gen); /* a lost link stays reported (3) for longer than the app's 500 ms poll */
		}
		return NULL;
	}
	int ls = -1;
	while (current_gen() == a.gen) {
		if (ls < 0) {
			ls = socket(AF_INET, SOCK_STREAM, 0);
			int one = 1;
			setsockopt(ls, SOL_SOCKET, SO_REUSEADDR, &one, sizeof(one));
			if (ls < 0 || resolve(a.host, a.port, &sa) != 0 || bind(ls, (struct sockaddr *) &sa, sizeof(sa)) != 0
					|| listen(ls, 4) != 0) {
				fprintf(stderr, "socketclient: cannot listen on %s:%d: %s\n", a.host, a.port, strerror(errno));
				if (ls >= 0) close(ls);
				ls = -1;
				sleep_ms(500);
				continue;
			}
		}
		if (wait_readable(ls, a.gen) <= 0) continue;
		int fd = accept(ls, NULL, NULL);
		if (fd < 0) continue;
		int one = 1;
		setsockopt(fd, IPPROTO_TCP, TCP_NODELAY, &one, sizeof(one));
		serve_link(fd, a.gen);
		sleep_gen(1000, a.gen); /* as above: the app sees the link lost before it comes back */
	}
	if (ls >= 0) close(ls);
	return NULL;
}

/* Ends the current mode: newer generation, link closed, queue emptied. Call with mu held. */
static void stop_link_locked(void) {
	g_gen++;
	g_mode = MODE_NONE;
	g_status = 0;
	clear_queue();
	if (g_conn >= 0) shutdown(g_conn, SHUT_RDWR); /* its link thread closes it */
	pthread_cond_broadcast(&cv);
}

static void start_link_locked(int mode, const char *host, int port) {
	stop_link_locked();
	g_mode = mode;
	link_args *a = malloc(sizeof(link_args));
	a->gen = g_gen;
	a->mode = mode;
	a->port = port;
	snprintf(a->host, sizeof(a->host), "%s", host);
	pthread_t t;
	pthread_attr_t at;
	pthread_attr_init(&at);
	pthread_attr_setdetachstate(&at, PTHREAD_CREATE_DETACHED);
	if (pthread_create(&t, &at, link_thread, a) != 0) {
		free(a);
		g_status = -1;
	}
	pthread_attr_destroy(&at);
}

/* A setting: the Java system property, else the environment variable. */
static void read_setting(JNIEnv *env, const char *prop, const char *var, char *out, int size) {
	out[0] = 0;
	jclass sys = (*env)->FindClass(env, "java/lang/System");
	if (sys) {
		jmethodID gp = (*env)->GetStaticMethodID(env, sys, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
		jstring key = (*env)->NewStringUTF(env, prop);
		jstring v = gp ? (jstring) (*env)->CallStaticObjectMethod(env, sys, gp, key) : NULL;
		if ((*env)->ExceptionCheck(env)) (*env)->ExceptionClear(env);
		if (v) {
			const char *c = (*env)->GetStringUTFChars(env, v, NULL);
			snprintf(out, size, "%s", c);
			(*env)->ReleaseStringUTFChars(env, v, c);
		}
	}
	if (out[0] == 0 && getenv(var)) snprintf(out, size, "%s", getenv(var));
}

/* Splits host[:port]; the port stays as given when none is named. */
static void split_host(char *s, int *port) {
	char *c = strrchr(s, ':');
	if (c) {
		*port = atoi(c + 1);
		*c = 0;
	}
}

JNIEXPORT jint JNICALL Java_com_valrira_smarteye_connect_Socketclient_socketclientinit(JNIEnv *env, jclass cls, jint port) {
	pthread_mutex_lock(&mu);
	stop_link_locked();
	g_port = port;
	pthread_mutex_unlock(&mu);
	return 0;
}

JNIEXPORT jint JNICALL Java_com_valrira_smarteye_connect_Socketclient_socketclientuinit(JNIEnv *env, jclass cls) {
	pthread_mutex_lock(&mu);
	stop_link_locked();
	pthread_mutex_unlock(&mu);
	return 0;
}

JNIEXPORT jint JNICALL Java_com_valrira_smarteye_connect_Socketclient_socketclientgetnetworkstaus(JNIEnv *env, jclass cls) {
	pthread_mutex_lock(&mu);
	int s = g_status;
	pthread_mutex_unlock(&mu);
	return s;
}

JNIEXPORT jint JNICALL Java_com_valrira_smarteye_connect_Socketclient_socketclientSendctlcmd(JNIEnv *env, jclass cls,
		jbyte type, jbyteArray data, jint len) {
	unsigned char buf[256];
	memset(buf, 0, sizeof(buf));
	if (len > (jint) sizeof(buf) - 1) len = sizeof(buf) - 1;
	if (len > 0) (*env)->GetByteArrayRegion(env, data, 0, len, (jbyte *) buf);
	if (type == 1) { /* handshake */
		return send_frame(HANDSHAKE_TYPE, 1, NULL, 0) < 0 ? -1 : 0;
	}
	if (type != 0 || len < 1) return -1;
	char setting[300], listen_port[32];
	read_setting(env, "smarteye.device.host", "SMARTEYE_DEVICE_HOST", setting, sizeof(setting));
	read_setting(env, "smarteye.phone.port", "SMARTEYE_PHONE_PORT", listen_port, sizeof(listen_port));
	int port;
	pthread_mutex_lock(&mu);
	if (buf[0] == 1) { /* listen for the device */
		if (!(g_mode == MODE_LISTEN && g_conn < 0)) {
			port = g_port;
			split_host(setting, &port);
			snprintf(g_bind, sizeof(g_bind), "%s", setting);
			start_link_locked(MODE_LISTEN, g_bind, listen_port[0] ? atoi(listen_port) : g_port);
		}
	} else if (buf[0] == 2) { /* connect to the device */
		char host[300];
		port = g_port;
		snprintf(host, sizeof(host), "%s", setting[0] ? setting : (char *) buf + 1);
		split_host(host, &port);
		int up = g_status == 1 || g_status == 4;
		if (!(g_mode == MODE_CONNECT && up && strcmp(host, g_target) == 0 && port == g_target_port)) {
			snprintf(g_target, sizeof(g_target), "%s", host);
			g_target_port = port;
			start_link_locked(MODE_CONNECT, g_target, port);
		}
	}
	pthread_mutex_unlock(&mu);
	return 0;
}

JNIEXPORT jint JNICALL Java_com_valrira_smarteye_connect_Socketclient_socketclientsenddata(JNIEnv *env, jclass cls,
		jbyte type, jbyte cmd, jbyteArray data, jint len) {
	if (len < 0) return -1;
	if (len > 0xffff) len = 0xffff;
	unsigned char *p = malloc(len + 1);
	if (!p) return -1;
	if (len > 0) (*env)->GetByteArrayRegion(env, data, 0, len, (jbyte *) p);
	int r = send_frame((unsigned char) type, (unsigned char) cmd, p, len);
	free(p);
	return r;
}

JNIEXPORT jint JNICALL Java_com_valrira_smarteye_connect_Socketclient_socketclientgetdata(JNIEnv *env, jclass cls, jbyteArray buf) {
	pthread_t self = pthread_self();
	pthread_mutex_lock(&mu);
	if (token_held && pthread_equal(token_owner, self)) {
		token_held = 0;
		pthread_cond_broadcast(&cv);
	}
	while (!q_head || (token_held && ms_since(&token_time) < 3000)) {
		struct timespec t;
		now_ts(&t);
		t.tv_nsec += 200000000L;
		if (t.tv_nsec >= 1000000000L) {
			t.tv_sec++;
			t.tv_nsec -= 1000000000L;
		}
		pthread_cond_timedwait(&cv, &mu, &t);
	}
	packet *p = q_head;
	q_head = p->next;
	if (!q_head) q_tail = NULL;
	token_held = 1;
	token_owner = self;
	now_ts(&token_time);
	pthread_mutex_unlock(&mu);
	int n = 4 + p->len;
	int cap = (*env)->GetArrayLength(env, buf);
	if (n > cap) n = cap;
	(*env)->SetByteArrayRegion(env, buf, 0, n, (jbyte *) p->data);
	free(p);
	return n;
}
