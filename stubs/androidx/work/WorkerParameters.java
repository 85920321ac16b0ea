// Stand-in for androidx.work.WorkerParameters: handed to a worker's constructor; callers read nothing from it.
package androidx.work;

public final class WorkerParameters {
}
